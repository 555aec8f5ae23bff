/*
 * Click handler that sends the draft through composer.sendMessage after a chain of checks, each of
 * which shows a message and stops on failure. It refuses while the draft is encrypted, when the
 * serve config for id 1007 is missing or disabled, or when ImManager reports the account is not
 * activated; in that last case it offers ArticleActivity through ActivateClickListener. It also
 * needs a recipient, and no send happens while the audio panel is visible.
 */
package ect.emessager.main.ui;

import android.view.View;
import android.widget.Toast;

import com.zaldevo.common.CustomDialogBuilder;

import ect.emessager.main.R;
import ect.emessager.main.ui.chat.ImManager;
import ect.emessager.main.user.vip.VipCache;
import ect.emessager.main.user.vip.VipServeConfig;

class SelfDestructClickListener implements View.OnClickListener {

    final ComposeMessageActivity composer;

    SelfDestructClickListener(ComposeMessageActivity parent){
        composer = parent;
    }

    @Override
    public void onClick(View v) {
        // Encrypted drafts (state 1) are rejected before any other check.
        if(composer.encryptState==1){
            new Toast(composer);
            Toast.makeText(composer, composer.getResources().
                    getString(R.string.function_message_can_not_be_encrypt), Toast.LENGTH_LONG).show();
            return;
        }
        VipServeConfig tmpConfig=VipCache.getServeConfig(ComposeMessageActivity.appContext, 1007);
        // A null config is treated the same as a disabled one.
        if(tmpConfig==null||tmpConfig.isEnable==0){
            new Toast(composer);
            Toast.makeText(composer, composer.getResources().
                    getString(R.string.current_version_can_not_use), Toast.LENGTH_LONG).show();
            return;
        }

        //judge isActivated of "自毁功能"
        if(!ImManager.getInstance().isActivated()) {
            CustomDialogBuilder dialog = new CustomDialogBuilder(composer);
            dialog.setTitle("未激活");
            dialog.setMessage("您还未激活, 不能使用自毁功能. 是否立即激活? ");

            dialog.setPositiveButton("立即激活", new ActivateClickListener(this));
            // The negative button gets a null listener, so no code of this class runs on decline.
            dialog.setNegativeButton("以后再说", null);
            dialog.create().show();
            return;
        }

        if (composer.recipientsView.getText().toString().length() > 0) {
            // Text with more than one comma-separated part skips the registered-friend check. For
            // example, "a,b" splits into 2 parts and is sent directly unless the audio panel is
            // showing.
            if(composer.recipientsView.getText().toString().split(",").length>1){
                if (((composer.audioPanel.getVisibility() == View.VISIBLE))) {
                    Toast.makeText(composer, composer.getResources().
                            getString(R.string.audio_can_not_use_this_function),
                            Toast.LENGTH_LONG).show();
                    return;
                }
                composer.sendMessage();
                return;
            }
            // A single recipient must be a registered friend according to ImManager; the whole
            // recipients text is passed as the number.
            if (ImManager.getInstance().
                    isRegisteredFriend(composer, composer.recipientsView.getText().toString())) {
                if (((composer.audioPanel.getVisibility() == View.VISIBLE))) {
                    Toast.makeText(composer, composer.getResources().
                            getString(R.string.audio_can_not_use_this_function),
                            Toast.LENGTH_LONG).show();
                    return;
                }
                composer.sendMessage();

            } else {
                Toast.makeText(composer, composer.getResources().
                        getString(R.string.remote_user_not_ect_user),
                        Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(composer, composer.getString(R.string.import_or_input_phoneNumber),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
