package com.caldazo.gui.application.spi;

/**
 * Interfejs koji treba implementirati da bi se u service koji implementira interfejz CTDetailViewService mogle vraca objekti
 * koji ce sadrzati informacije za definisanje detail view-a
 *  
 */
public interface CTDetailViewInfo {

}
