package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

/** Stand-in for the data service's list item of an event. */
public class ItemBean {
}
