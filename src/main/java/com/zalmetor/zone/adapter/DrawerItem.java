/*
 * Holds a drawer row's title, which DrawerAdapter displays, and a position that stays 0 until
 * setPosition is called.
 */
package com.zalmetor.zone.adapter;

public class DrawerItem {

    String title;
    int position;

    public DrawerItem(String title){
        this.title = title;
    }

    public void setPosition(int pos){
        position = pos;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public String getTitle(){
        return this.title;
    }

    public int getPosition(){
        return position;
    }
}
