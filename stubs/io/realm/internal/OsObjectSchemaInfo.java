package io.realm.internal;

public class OsObjectSchemaInfo {
}
