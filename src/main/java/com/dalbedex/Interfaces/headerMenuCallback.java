package com.dalbedex.Interfaces;

public interface headerMenuCallback {
    void onOffChanges(boolean onoffstatus);
}
