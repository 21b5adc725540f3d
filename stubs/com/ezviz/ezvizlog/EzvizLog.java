package com.ezviz.ezvizlog;

public class EzvizLog {
}
