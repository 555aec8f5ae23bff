package file.manager;

/**
 * Hands the group dialog to the input callback that adds a group to it.
 */
class ListOwner {
	final GroupDialog dialog;

	ListOwner(GroupDialog dialog) {
		this.dialog = dialog;
	}
}
