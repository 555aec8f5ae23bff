/*
 * ActionItem that also carries an integer action code, read back through getType.
 */
package ect.emessager.main.ui;

public class AttachmentType extends ActionItem {

	private int type;

	public AttachmentType(String name, int icon, int type) {
		super(name, icon);
		this.type = type;
	}

	public int getType() {
		return type;
	}
	
}
