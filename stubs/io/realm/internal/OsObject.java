package io.realm.internal;

public class OsObject {
}
