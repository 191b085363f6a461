package com.zenrivo.easysquare.user;

/**
 * EventBus event posted by ESQAccountManager when an authentication call has ended, whether it
 * succeeded or failed.
 */
public class AuthenticationFinishedMessage {
}
