/*
 * Handles the friend lookup reply on the UI thread. On success it builds a ContactEntry from the
 * reply, names it from the local address book when the number is stored there, and opens the
 * friend card with it; on failure it shows the error. The looked-up number is reread from
 * searchEdit when the reply arrives.
 */
package com.pelmevex.app.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;

import com.pelmevex.app.util.ContactEntry;
import com.pelmevex.app.util.MessageDialog;

import pelmevex.max.webinterface.FriendQuery;

final class SearchFriendsHandler extends Handler{
    SearchFriendsHandler(SearchFriendsActivity activity){
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message){
        switch (message.what){
            default: {
                return;
            }
            case 4992:
                // dialog must be the one SearchFriendsClickListener stored before starting the
                // query, or this throws NullPointerException.
                this.activity.dialog.dismiss();
                FriendQuery _friendQuery = (FriendQuery)message.obj;
                if (_friendQuery.isSuccess()){
                    ContactEntry conEntry = new ContactEntry();
                    String _display_name=_friendQuery.getNickname();
                    String _phone = this.activity.searchEdit.getText().toString();
                    // Prefer the name saved in the local address book for this number
                    Cursor _cursor = this.activity.getContentResolver().query
                            (ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    new String[]{"display_name"}, ContactsContract.CommonDataKinds.Phone.NUMBER + "=?", new String[]{_phone}, null);
                    // The lookup matches the stored number exactly, so an entry saved as "138 0013
                    // 8000" does not match "13800138000" and the nickname is kept.
                    boolean isFromContacts = false;
                    if(_cursor!=null){
                        try{
                            // Only the first matching row is read; a null or empty name keeps the
                            // nickname and marks the name as not from contacts.
                            if(_cursor.moveToFirst()){
                                String _name = _cursor.getString(_cursor.getColumnIndex("display_name"));
                                if(_name != null && !"".equals(_name)){
                                    _display_name = _name;
                                    isFromContacts = true;
                                }else{
                                    isFromContacts = false;
                                }
                            }

                        }catch(Exception _ex){
                            // A failure while reading is logged and the nickname stays in use; the
                            // finally block always closes the cursor.
                            _ex.printStackTrace();
                        }finally{
                            _cursor.close();
                        }
                    }

                    // With no usable name at all, the number itself becomes the display name.
                    if(_display_name.equals("")){
                        _display_name=_phone;
                    }

                    conEntry.account=_friendQuery.getAccount();
                    conEntry.flag = _friendQuery.getUserLevel();
                    conEntry.signature= _friendQuery.getHeadImg();
                    conEntry.displayName=_display_name;
                    conEntry.phoneNumbers.add(_phone);

                    Bundle _bundle_ = new Bundle();
                    _bundle_.putSerializable("contact", conEntry);
                    // Records under isContactName whether displayName came from the address book.
                    _bundle_.putBoolean("isContactName", isFromContacts);
                    // for a result: the card answers 100 after an add, which closes this screen too
                    this.activity.startActivityForResult(new Intent(this.activity, FriendInfoActivity.class).putExtras(_bundle_), 0);
                }else{
                    new MessageDialog(this.activity, _friendQuery.getErrorMessage());
                }
        }
    }

    final SearchFriendsActivity activity;
}
