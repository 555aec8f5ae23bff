/*
 * Orders conversations for the thread list. Conversations whose first recipient matches either
 * fixed number come first, and the rest follow by date, newest first.
 */
package ect.emessager.main.data;

import java.util.Comparator;

class ConversationComparator implements Comparator {
    public int compareConversations(Conversation o1, Conversation o2) {
        final long time1 = o1.getDate();
        final long time2 = o2.getDate();
        //时间降序排，时间大的排在前面
        // the two placeholder numbers always sort first
        final boolean pinned1 = o1.getRecipients().size()>0 && (o1.getRecipients().get(0).getNumber().equals("+8600000000001")||o1.getRecipients().get(0).getNumber().equals("+8600000000000"));
        final boolean pinned2 = o2.getRecipients().size()>0 && (o2.getRecipients().get(0).getNumber().equals("+8600000000001")||o2.getRecipients().get(0).getNumber().equals("+8600000000000"));
        // A pinned conversation beats an unpinned one whatever the dates; two pinned ones fall
        // through to the date order.
        if(pinned1 && !pinned2){
            return -1;
        }else if(pinned2 && !pinned1){
            return 1;
        }
        if (time1 > time2) {
            return -1;
        }
        if (time1 < time2) {
            return 1;
        }
        return 0;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Raw Comparator entry point: an argument that is not a Conversation throws
        // ClassCastException.
        return compareConversations((Conversation)o1, (Conversation)o2);
    }

}
