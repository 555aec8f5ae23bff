/*
 * Five delivery states a message can carry, including NONE.
 */
package ect.emessager.main.ui;

public enum DeliveryStatus {
	NONE,
	INFO, 
	FAILED, 
	PENDING, 
	RECEIVED,
}
