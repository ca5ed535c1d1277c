/*
 * Finds the phone number of the tapped number row and passes it to CallDispatcher.dispatchCall.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;

import com.pelmevex.app.util.CallDispatcher;

final class PhoneDialClickListener implements View.OnClickListener{

	final MaxContactDetail activity;

	PhoneDialClickListener(MaxContactDetail activity){
		this.activity	= activity;
	}

	@Override
	public final void onClick(View v) {
		ContactViewHolder2 holder	= (ContactViewHolder2)v.getTag();
		// 号码行的位置从4098开始编号
		String phoneNumber	= (String)activity.contact2.phoneNumbers.get(holder.position - 4098);

		CallDispatcher.dispatchCall(activity.context,phoneNumber);
	}
}
