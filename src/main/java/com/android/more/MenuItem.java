package com.android.more;

import com.android.soap.MenuEntry;

/**
 * A group of the More page; its pages name it as their parent.
 */
public class MenuItem extends MenuEntry {
}
