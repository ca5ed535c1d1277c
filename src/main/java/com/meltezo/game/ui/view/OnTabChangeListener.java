package com.meltezo.game.ui.view;

/** Told by HorizonScrollLayout which page a swipe brought up. */
public interface OnTabChangeListener {

	void onTabChanged(int index);
}
