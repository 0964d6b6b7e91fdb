package com.dortaza.DBuy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;

import com.dortaza.DBuy.Fragment.GuoNeiFragment;
import com.dortaza.DBuy.Fragment.HaiTaoFragment;
import com.dortaza.DBuy.Fragment.HomeFragment;
import com.dortaza.DBuy.Fragment.SearchFragment;
import com.dortaza.DBuy.holder.MenuHolder;

/**
 * Main screen: a search box, the tabs home / domestic / overseas over one content frame, and the
 * side menu in a drawer.
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener,
        SearchView.OnQueryTextListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((FrameLayout) findViewById(R.id.menu)).addView(new MenuHolder().getConvertView());
        ((RadioGroup) findViewById(R.id.tabs)).setOnCheckedChangeListener(this);
        ((SearchView) findViewById(R.id.search)).setOnQueryTextListener(this);
        // After a restart the system has already put back the fragment and the tab that were shown.
        if (savedInstanceState == null) {
            ((RadioButton) findViewById(R.id.tab_home)).setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // clearCheck in onQueryTextSubmit calls this with -1, which matches no case, so the search
        // results stay.
        switch (checkedId) {
            case R.id.tab_home:
                // The empty word gives the home list with no search word; SearchFragment takes a
                // typed one.
                showFragment(new HomeFragment(""));
                break;
            case R.id.tab_guonei:
                showFragment(new GuoNeiFragment());
                break;
            case R.id.tab_haitao:
                showFragment(new HaiTaoFragment());
                break;
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // No tab is checked while results show, so any tab can be chosen again.
        ((RadioGroup) findViewById(R.id.tabs)).clearCheck();
        showFragment(new SearchFragment(query));
        // true marks the query as handled here, so the SearchView starts no search of its own.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // false leaves typing to the SearchView's default handling; only submitting changes the
        // page.
        return false;
    }

    private void showFragment(Fragment fragment) {
        // replace drops the shown fragment, and every tab switch builds a new one, so each switch
        // loads again.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }
}
