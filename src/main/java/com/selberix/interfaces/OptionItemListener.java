/*
 * Callback that receives a list of OptionItemModel entries once they are ready.
 */
package com.selberix.interfaces;

import com.selberix.model.OptionItemModel;

import java.util.List;

public interface OptionItemListener {

    public void OptionItemSuccess(List<OptionItemModel> modelList);
}
