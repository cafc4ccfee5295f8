package com.telvozo.pos.forms;

public interface AppView {

    /**
     * @return the one shared instance of the named data class
     */
    Object getBean(String className);

    /**
     * StartPOS returns itself here.
     */
    AppUserView getAppUserView();
}
