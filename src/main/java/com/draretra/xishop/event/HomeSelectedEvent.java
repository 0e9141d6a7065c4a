package com.draretra.xishop.event;

/**
 * home页被选中
 * 
 */
public class HomeSelectedEvent {
}
