/*
 * Holder tying an avatar image and title and subtitle strings to a ContactsAdapter2; it stores
 * only what callers assign.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.widget.ImageView;

public class ContactInfoHolder {                        
    final  ContactsAdapter2 adapter;
	ImageView avatar;                            
    String title;                                    
    String subtitle;                                 
                                                     
    public ContactInfoHolder(ContactsAdapter2 adapter) {
            this.adapter = adapter;                  
    }                                                
}
