/*
 * Two initialisation modes for the store screen: a first load and a reload.
 */
package ect.emessager.main.store.ui;

enum StoreInitType {
	firstInit, reloadInit
}
