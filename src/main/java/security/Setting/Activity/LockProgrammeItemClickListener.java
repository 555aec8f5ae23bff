/*
 * Toggles whether a program is locked when its list row is clicked. It flips the row's checkbox,
 * inserts or deletes the package name in userlockprograme, refreshes the cached lock count, and
 * then pauses or resumes the lock service. The list passed in must be the same list, in the same
 * order, that the adapter shows, because the click position indexes it directly.
 */
package security.Setting.Activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import ect.emessager.main.R;
import ect.emessager.main.db.LockProgramDB;

import java.util.ArrayList;

import security.Setting.Service.BootStrapStartUpService;
import security.Setting.data.Prefs;

/**
 * 程序锁功能项中各项的点击事件监听
 * 
 */
class LockProgrammeItemClickListener implements AdapterView.OnItemClickListener {

    final LockProgrammeActivity activity;

    private final ArrayList items;

    LockProgrammeItemClickListener(LockProgrammeActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
        // 改变选择状态
        CheckBox radioBox = (CheckBox) view
                .findViewById(R.id.lockprogramme_list_item_image_radiobutton_wu);
        // The checkbox state, not the database, decides the direction: unchecked means insert,
        // checked means delete.
        if (!radioBox.isChecked()) {
            radioBox.setChecked(true);
            // 点选，则将程序加入到数据库
            String sql = "insert into userlockprograme(uname) " + "values(?)";
            // The package name is bound as a parameter, and nothing here checks for an existing
            // row before inserting.
            activity.database.execSQL(sql, new Object[] {
                    ((LockProgrammeItem) items.get(position)).getPackageName() });
        } else {
            radioBox.setChecked(false);
            // 取消点选，则将程序从数据库中删除
            String sql = "delete from userlockprograme where " + "uname=?";
            activity.database.execSQL(sql, new Object[] {
                    ((LockProgrammeItem) items.get(position)).getPackageName() });
        }

        // 更新锁开启前的缓存锁中程序个数
        long cachedCount = LockProgramDB.refreshCount(activity);

        //如果启动程序锁，且缓存锁中的程序大于0个，则启动程序锁
        boolean isOpen = Prefs.getBooleanPref(activity, "ESEC1063", false);
        // The lock runs only when the ESEC1063 switch is on (default off) and at least one program
        // is cached. Removing the last program gives a count of 0, which pauses the lock even if
        // the switch is on.
        if ((cachedCount > 0) && isOpen) {
            BootStrapStartUpService.setLockPaused(false);// 开始动作
        } else {
            BootStrapStartUpService.setLockPaused(true);// 终止动作
        }
    }
}
