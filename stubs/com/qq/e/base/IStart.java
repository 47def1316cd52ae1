package com.qq.e.base;

/** Stand-in for the ad SDK's bare marker type. */
public interface IStart {
}
