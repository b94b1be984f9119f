/*
 * Carries no data; its arrival by type alone is the whole message.
 */
package com.dianping.movieheaven.busEvent;

public class MediaPlayerChangeEvent {}
