/*
 * Kinds of notice that showNotice in the pay helper can build and show.
 */
package ect.emessager.main.pay;

/**
 * 显示提示类型
 *
 */
enum NoticeType{
	noticeOther,
	noticePayResult,
	noticePaySuccess
}
