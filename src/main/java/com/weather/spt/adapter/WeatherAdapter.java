/*
 * Keeps the main pager's weather fragments in step with a list of places, reusing a place's
 * fragment while it stays listed. updateAreas, addArea and removeArea change the pages and then
 * call notifyDataSetChanged, after which getItemPosition tells the pager which pages moved or
 * vanished. Each fragment gets a lasting id from nextId, which FragmentPagerAdapter uses to find
 * the fragment again, and drop takes discarded fragments out of the fragment manager.
 */
package com.weather.spt.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.weather.spt.activity.MainActivity;
import com.weather.spt.db.Area;
import com.weather.spt.fragment.HomeWeatherFragment3;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The main screen's weather pages, one per place; page 0 (the located place) is the home page. A page
 * keeps its fragment while its place stays in the list, so getItem gives the live page.
 */
public class WeatherAdapter extends FragmentPagerAdapter {
    private final MainActivity activity;
    private final List<HomeWeatherFragment3> pages = new ArrayList<>();
    private final Map<HomeWeatherFragment3, Long> ids = new IdentityHashMap<>();
    /**
     * Only grows, so an id is never handed out twice: pages made in turn get 0, 1, 2.
     */
    private long nextId;

    public WeatherAdapter(MainActivity activity) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
    }

    public void initAreas(List<Area> areas) {
        updateAreas(areas);
    }

    /** Shows these places in this order; a place already shown keeps its page. */
    public void updateAreas(List<Area> areas) {
        List<HomeWeatherFragment3> old = new ArrayList<>(pages);
        pages.clear();
        for (int i = 0; i < areas.size(); i++) {
            Area area = areas.get(i);
            HomeWeatherFragment3 page = null;
            for (HomeWeatherFragment3 candidate : old) {
                // The home flag is fixed when a page is made, so slot 0 only reuses the page at
                // the head of what remains of old, and the other slots only reuse pages not at its
                // head.
                if (samePlace(candidate.getArea(), area) && (i == 0) == (old.indexOf(candidate) == 0)) {
                    page = candidate;
                    break;
                }
            }
            if (page != null) {
                old.remove(page);
                page.setArea(area);
            } else {
                page = newPage(area, i);
            }
            pages.add(page);
        }
        // Runs before drop so the pager first detaches the pages that getItemPosition now reports
        // as gone.
        notifyDataSetChanged();
        drop(old);
    }

    public void addArea(Area area) {
        pages.add(newPage(area, pages.size()));
        notifyDataSetChanged();
    }

    public void removeArea(Area area) {
        for (HomeWeatherFragment3 page : pages) {
            if (page.getArea() == area || samePlace(page.getArea(), area)) {
                // Removing while iterating works here because the loop returns straight after.
                pages.remove(page);
                notifyDataSetChanged();
                List<HomeWeatherFragment3> removed = new ArrayList<>();
                removed.add(page);
                drop(removed);
                return;
            }
        }
    }

    /** The page shown now, or null before any page exists. */
    public WeatherPageHolder getCurrentHolder() {
        int current = activity.viewPager.getCurrentItem();
        if (current < 0 || current >= pages.size()) {
            return null;
        }
        return new WeatherPageHolder(pages.get(current));
    }

    @Override
    public Fragment getItem(int position) {
        if (position < 0 || position >= pages.size()) {
            return null;
        }
        return pages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return ids.get(pages.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        int index = pages.indexOf(object);
        // POSITION_NONE makes the pager destroy the page; a kept page reports its new index.
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    private HomeWeatherFragment3 newPage(Area area, int index) {
        HomeWeatherFragment3 page = HomeWeatherFragment3.newInstance(area, index == 0, index);
        ids.put(page, nextId++);
        return page;
    }

    private void drop(List<HomeWeatherFragment3> removed) {
        if (removed.isEmpty() || activity.getSupportFragmentManager().isDestroyed()) {
            return;
        }
        android.support.v4.app.FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        for (HomeWeatherFragment3 page : removed) {
            ids.remove(page);
            if (page.isAdded()) {
                transaction.remove(page);
            }
        }
        // Runs at once, even after the activity has saved its state, so the fragments are gone
        // before the next pager pass.
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * Equal when the types match, a non-null area code matches and the names match, with two null
     * names counting as equal; a null code never matches, which is why removeArea also checks
     * identity.
     */
    private static boolean samePlace(Area a, Area b) {
        return a != null && b != null && a.getAreaType() == b.getAreaType()
                && a.getAreaCode() != null && a.getAreaCode().equals(b.getAreaCode())
                && (a.getName() == null ? b.getName() == null : a.getName().equals(b.getName()));
    }
}
