/*
 * Two-method contract for a view to react to being shown or hidden.
 */
package com.sollero.xinliankang.pop;

public interface ViewBaseAction {
    public void show();

    public void hide();
}
