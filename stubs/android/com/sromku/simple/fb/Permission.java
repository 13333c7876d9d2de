// Stand-in for simple-fb (not served by any registry): permission kinds.
package com.sromku.simple.fb;

public class Permission {
	public enum Type {
		READ, PUBLISH
	}
}
