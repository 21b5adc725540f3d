package io.realm.internal;

public class OsList {
}
