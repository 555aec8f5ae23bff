/*
 * Push-to-talk voice recording on the compose screen: pressing down starts an AMR recording for
 * the current recipients, and releasing stops it and sends it. On press it checks the network and
 * XMPP login, builds a map from number to flag, and refuses when no entry is flagged true. It then
 * creates the MediaRecorder, resolves a conversation and hands everything to ImManager's record
 * task. The two events share static fields of ComposeMessageActivity and ImManager's
 * recording-suspended flag. The listener returns false, so the event is not consumed.
 */
package ect.emessager.main.ui;

import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.zaldevo.common.IntentReceiver;

import ect.emessager.main.R;
import ect.emessager.main.data.Conversation;
import ect.emessager.main.data.RecipientList;
import ect.emessager.main.network.NetworkUtil;
import ect.emessager.main.ui.chat.ImManager;
import ect.emessager.main.ui.chat.RegisterHelper;
import ect.emessager.main.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

class VoiceRecordTouchListener implements View.OnTouchListener {

    final ComposeMessageActivity composer;

    VoiceRecordTouchListener(ComposeMessageActivity parent){
        composer = parent;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each failed pre-check shows a short message and breaks out before any recorder
                // exists.
                if(!NetworkUtil.isNetworkConnected(composer)){
                    Toast.makeText(composer,
                            composer.getString(R.string.im_not_connection_network_error),
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!ImManager.getInstance().isXmppEnabled()) {
                    Toast.makeText(composer, composer.getString(R.string.isLogin_function_enable),
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                // isEctUser holds the latest registered-friend result, which is copied into each
                // map entry.
                boolean isEctUser = false;

                Map<String, Boolean> user;
                // ImManager's online-state map takes priority, and its Boolean values act as the
                // same flag below; the recipient text is parsed only when that map is empty.
                Map<String, Boolean> tmpUser = new HashMap<String, Boolean>(
                        ImManager.getInstance().getOnlineStatesCopy());
                if (tmpUser.size() > 0) {
                    user = new HashMap<String, Boolean>(tmpUser);
                } else {
                    final String number;
                    boolean isKnown;
                    // The recipients editor text is joined with commas; without an editor, the
                    // recipients view text is used.
                    if (composer.recipientsEditor != null) {
                        number = IntentReceiver.joinPhoneNumbers(
                                composer.recipientsEditor.getText().toString(), ",");
                    } else {
                        number = composer.recipientsView.getText().toString();
                    }

                    if (number == null || number.equals("")) {
                        user = null;
                    } else {
                        Map<String, Boolean> selUser = new HashMap<String, Boolean>();
                        // indexOf <= 0 covers both no comma (-1) and a leading comma (0). The
                        // whole text is then one recipient, reduced to the first digits-pattern
                        // match when there is one.
                        if (number.indexOf(",") <= 0) {
                            Matcher m = RegisterHelper.getDigitsPattern().matcher(number);
                            String temp = number;
                            if (m.find()) {
                                temp = m.group();
                            }
                            isEctUser = ImManager.getInstance().isRegisteredFriend(composer, temp);
                            isKnown=isEctUser;
                            selUser.put(temp, isKnown);
                            user = new HashMap<String, Boolean>(selUser);
                        } else if (number.indexOf(",") > 0) {
                            String temp1[] = number.split(",");
                            for (String temp : temp1) {
                                if (temp.indexOf("+") >= 0) {
                                    Matcher m1 = RegisterHelper.getPlusNumberPattern().matcher(temp);
                                    if (m1.find()) {
                                        temp = m1.group();
                                    }
                                } else {
                                    Matcher m1 = RegisterHelper.getDigitsPattern().matcher(temp);
                                    if (m1.find()) {
                                        temp = m1.group();
                                    }
                                }

                                isEctUser = ImManager.getInstance().isRegisteredFriend(composer,temp);

                                isKnown=isEctUser;
                                selUser.put(temp, isKnown);
                            }
                            user = new HashMap<String, Boolean>(selUser);
                        } else {
                            user = null;
                        }
                    }
                }
                if (user == null || user.size() <= 0) {
                    Toast.makeText(composer,
                            composer.getString(R.string.import_or_input_phoneNumber),
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                final List<String> unknownUser = new ArrayList<String>();
                String secretUser = null;
                Set<String> keys = user.keySet();
                // Flagged numbers are joined into secretUser with ';', and the rest go to
                // unknownUser, using ImManager's original number when it has one. For {111=true,
                // 222=false, 333=true}, secretUser becomes "111;333" or "333;111", depending on
                // HashMap order.
                for (String str : keys) {
                    if (user.get(str)) {
                        if (secretUser == null) {
                            secretUser = str;
                        } else if (secretUser != null) {
                            secretUser = secretUser + ";" + str;
                        }
                    } else {
                        String alias = ImManager.getInstance().getOriginalNumber(str);

                        if (alias != null && alias.length() > 0) {
                            unknownUser.add(alias);
                        } else {
                            unknownUser.add(str);
                        }
                    }
                }
                // Only an all-unflagged selection is refused; a mix goes ahead, and the whole map,
                // unflagged entries included, is passed on.
                if(secretUser == null && unknownUser.size() > 0)
                {
                    Toast.makeText(composer, "您选择的联系人都是非易联密使用户, 不能发送语音消息", Toast.LENGTH_LONG).show();
                    break;
                }
                // Below 2 in FileUtil's space units, the press aborts; this return leaves the
                // method directly, with the same false result.
                if (FileUtil.getAvailableSpace() == 0
                        || FileUtil.getAvailableSpace() < 2L) {
                    Toast.makeText(composer,
                            composer.getString(R.string.sd_error_or_Lack),
                            Toast.LENGTH_SHORT).show();
                    return false;
                }

                String audioPath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + File.separator + "eMessager"
                        + File.separator + "SendAttachment" + File.separator + "audio" + File.separator;
                File sdAuidoDir = new File(audioPath);
                File tempFile;
                try {
                    // Clearing the flag lets the matching ACTION_UP stop and send this recording.
                    if (ImManager.getInstance().isRecordingSuspended()) {
                        ImManager.getInstance().setRecordingSuspended(false);
                    }
                    // The calls follow MediaRecorder's required order: audio source, output
                    // format, encoder, output file, then prepare and start.
                    ComposeMessageActivity.recorder = new MediaRecorder();
                    ComposeMessageActivity.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    ComposeMessageActivity.recorder.setOutputFormat(
                            MediaRecorder.OutputFormat.THREE_GPP);
                    ComposeMessageActivity.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    if (!sdAuidoDir.exists()) {
                        sdAuidoDir.mkdirs();
                    }
                    tempFile = null;
                    try {
                        // A failure here is only logged; the tempFile use below then throws, and
                        // the outer catch releases the recorder.
                        tempFile = FileUtil.createTempFile(".amr", audioPath);
                    } catch (Exception ex) {
                        Log.e("createTempAudioFile", "sd createTempAudioFile error");
                    }
                    ComposeMessageActivity.recorder.setOutputFile(tempFile.getAbsolutePath());
                    try {
                        ComposeMessageActivity.recorder.prepare();
                        ComposeMessageActivity.recorder.start();
                        // Start time and path are stored only after start succeeds, so ACTION_UP
                        // measures duration from the real start.
                        ComposeMessageActivity.recordStartTime = System.currentTimeMillis();
                        ComposeMessageActivity.recordPath = tempFile.getAbsolutePath();
                        // addr lists every map key followed by a comma, for example "111,222," for
                        // two recipients.
                        String addr="";
                        Set<String> keySet = user.keySet();
                        for (String s : keySet) {
                            addr += s;
                            addr += ",";
                        }
                        Conversation temp =null;
                        // View mode 0 looks up a thread id for the address list and loads that
                        // conversation; other modes build one from the recipient list with the
                        // fixed arguments 1, true and 13.
                        if(ConversationList.getViewMode() == 0) {
                            long n = com.ixvafen.Conversation
                                    .getThreadIdForAddress(composer, addr, 0);
                            temp = Conversation.loadById(composer,
                                    n, true);
                        }else{
                            temp = Conversation.getForRecipientsWithType(
                                    composer,
                                    RecipientList.
                                            fromAddresses(addr, false, false),
                                    1,
                                    true,
                                    13);
                        }
                        ComposeMessageActivity.voiceRecipients = user;
                        ComposeMessageActivity.voiceConversation = temp;
                        // The static copies let ACTION_UP and the activity reach the same
                        // recording that ImManager now tracks.
                        ImManager.getInstance().postRecordTask(composer,
                                ComposeMessageActivity.recordPath,
                                ComposeMessageActivity.recorder, user,
                                composer.workingMessage,temp);
                        composer.recordTimer.setText("00:00:00");
                        ComposeMessageActivity.recordingIndicator.setVisibility(View.VISIBLE);
                        ComposeMessageActivity.recording = true;
                        // The timer text restarts at 00:00:00, and a TickThread is started with
                        // 1000 as its argument.
                        new TickThread(composer, 1000).start();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        ComposeMessageActivity.recorder.release();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (ComposeMessageActivity.recorder != null) {
                        ComposeMessageActivity.recorder.release();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A suspended flag means the last press left nothing pending, so release does
                // nothing. The down path clears the flag before building a recorder, and the end
                // of this case sets it again.
                if (ImManager.getInstance().isRecordingSuspended()) {
                    break;
                }
                if (ComposeMessageActivity.recorder == null) {
                    break;
                }
                // stop throws IllegalStateException when the recorder is not recording; finally
                // releases it in either case.
                try {
                    ComposeMessageActivity.recorder.stop();
                    ComposeMessageActivity.recording = false;
                    ComposeMessageActivity.recordingIndicator.setVisibility(View.GONE);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } finally {
                    ComposeMessageActivity.recorder.release();
                }
                if (ComposeMessageActivity.recordPath != null) {
                    long duration = System.currentTimeMillis() - ComposeMessageActivity.recordStartTime;
                    // Recordings longer than 1500 ms are sent; a press held 1200 ms, for example,
                    // deletes the file and shows a too-short message.
                    if(duration > 1500) {
                        ComposeMessageActivity.sendRecordedAudio(composer, ComposeMessageActivity.recordPath);
                    }
                    else {
                        FileUtil.deleteFile(ComposeMessageActivity.recordPath);
                        Toast.makeText(composer, composer.getString(R.string.record_time_too_short),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                // Marks this recording as handled, so a repeated ACTION_UP without a new press
                // breaks out at the first check.
                ImManager.getInstance().setRecordingSuspended(true);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
        return false;
    }
}
