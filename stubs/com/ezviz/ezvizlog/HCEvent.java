package com.ezviz.ezvizlog;

public class HCEvent {
}
