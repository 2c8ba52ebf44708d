package com.lanrato.riversdk.global.model;

/**
 * The user part of a BindInfo; BindInfo only holds it.
 */
public class UserInfo {
}
