package com.dalbedex.Interfaces;

/**
 * One callback per footer menu action; keep the workCLick spelling.
 */
public interface FooterMenuCallback {
    void historyClick();
    void workCLick();
    void homeClick();
    void backClick();
}
