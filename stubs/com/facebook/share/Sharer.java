// Stand-in for the Facebook SDK's Sharer: only its empty Result. Not the real library.
package com.facebook.share;

public interface Sharer {

	class Result {
	}
}
