/*
 * Carries the ContactInfo of a long-pressed row to context-menu handlers, through the menu info
 * object Android passes along.
 */
package ect.emessager.main.ui;

import android.view.ContextMenu;

import ect.emessager.main.data.ContactInfo;

/**
 * 上下文菜单信息
 * 
 */
class MessageContextInfo implements ContextMenu.ContextMenuInfo {
    final ContactInfo entry;

    /**
     * 上下文菜单信息构造函数
     * @param entry 有关联的{@link ContactInfo} 对象
     */
    MessageContextInfo(ContactInfo entry) {
        this.entry = entry;
    }
}
