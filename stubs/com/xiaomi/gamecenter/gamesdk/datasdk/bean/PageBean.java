package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

/** Stand-in for the data service's page record. */
public class PageBean {
}
