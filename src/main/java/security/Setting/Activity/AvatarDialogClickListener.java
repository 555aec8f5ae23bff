/*
 * Responds to a button of the avatar dialog by dismissing the dialog and posting an empty message
 * to the ChoiceAvatar's dialogHandler. The which argument is ignored, so every dialog button takes
 * the same path.
 */
package security.Setting.Activity;

import android.content.DialogInterface;
import android.os.Message;

/**
 * 头像选中对话框的监听器
 * 
 * @Title:AvatarDialogClickListener
 * @see：{@link DialogInterface.OnClickListener}
 */
class AvatarDialogClickListener implements DialogInterface.OnClickListener {
    final ChoiceAvatar choiceAvatar;

    AvatarDialogClickListener(ChoiceAvatar choiceAvatar) {
        this.choiceAvatar = choiceAvatar;
    }

    /**
     * @param dialog {@link DialogInterface}对象
     * @param which 序号
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 关闭对话框
        dialog.dismiss();
        // 发送消息通知dialogHandler
        Message message = choiceAvatar.dialogHandler.obtainMessage();
        choiceAvatar.dialogHandler.sendMessage(message);
    }
}
