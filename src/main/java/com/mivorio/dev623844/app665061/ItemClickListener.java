/*
 * Callback that takes the adapter position of the tapped list item.
 */
package com.mivorio.dev623844.app665061;

public interface ItemClickListener {
	void onItemClick(int position);
}
