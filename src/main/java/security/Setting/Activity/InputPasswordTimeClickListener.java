/*
 * Opens the HandleMode screen from InputPasswordSevenTime when its handling-mode row is clicked,
 * passing along the owner's type.
 */
package security.Setting.Activity;

import android.content.Intent;
import android.view.View;

/**
 * 输错密码设置界面的事件监听器，响应处理模式的点击事件
 * 
 * @Title:InputPasswordTimeClickListener
 * @see：{@link View.OnClickListener}
 */
class InputPasswordTimeClickListener implements View.OnClickListener {

    final InputPasswordSevenTime owner;

    InputPasswordTimeClickListener(InputPasswordSevenTime time) {
        this.owner = time;
    }

    /**
     * 事件处理
     * 
     * @param v 事件对象
     */
    @Override
    public void onClick(View v) {
        if (v == owner.handleModeLayout) {// 如果是选择“处理模式”，启动另外一个界面
            Intent it = new Intent();
            it.setClass(owner.context, HandleMode.class);
            // The owner's current type goes under the extra key "type", so the receiving screen
            // must read that exact key.
            it.putExtra("type", owner.type);
            owner.startActivity(it);
        }
    }

}
