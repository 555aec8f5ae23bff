package file.manager;

/**
 * The item last long-pressed in the browser: its path, name and list position.
 */
class ItemSelection {
	String path;
	String name;
	int position;

	void setPath(String path) {
		this.path = path;
	}

	void setName(String name) {
		this.name = name;
	}

	void setIndex(int index) {
		this.position = index;
	}
}
