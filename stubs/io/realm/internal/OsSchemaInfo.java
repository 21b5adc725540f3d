package io.realm.internal;

public class OsSchemaInfo {
}
