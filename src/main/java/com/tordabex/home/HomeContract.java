package com.tordabex.home;

import com.tordabex.a.BaseContract;
import com.tordabex.a.BasePresenter;
import com.tordabex.home.models.HomeSection;

import java.util.List;

/**
 * The home screen contract.
 *
 */
class HomeContract {

  /**
   * The presenter loads the home items and hands them back as sections.
   */
  interface HomePresenter extends BasePresenter<HomeView> {

    void loadItems();

    /**
     * @param sections The sections and items.
     */
    void showItems(List<HomeSection> sections);
  }

  interface HomeView extends BaseContract {
  }
}
