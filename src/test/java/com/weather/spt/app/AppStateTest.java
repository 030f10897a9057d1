package com.weather.spt.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.weather.spt.activity.ChildEditActivity;
import com.weather.spt.bean.ChildrenBean;
import com.weather.spt.bean.UserHomeAndChildSchool;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import co.weather.app.R;

@RunWith(RobolectricTestRunner.class)
public class AppStateTest {

    @Test
    public void childStoredAtLoginIsWhatTheChildEditorOpensWith() {
        // What LoginActivity, RegisterActivity, TransitActivity and BindingMobileActivity store.
        ChildrenBean child = new ChildrenBean();
        child.setChild_name("小明");
        child.setChild_school("天河中学");
        UserHomeAndChildSchool.DataBean data = new UserHomeAndChildSchool.DataBean();
        data.setChildren(new ArrayList<>(Collections.singletonList(child)));
        AppState.userHomeAndSchool.setData(data);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChildEditActivity.class)
                .putExtra("areaType", 300).putExtra("chlidNo", 1).putExtra("operType", 1106);
        ChildEditActivity screen = Robolectric.buildActivity(ChildEditActivity.class, intent).setup().get();

        assertEquals("小明", ((EditText) screen.findViewById(R.id.child_name_et)).getText().toString());
        assertEquals("天河中学", ((EditText) screen.findViewById(R.id.child_edit_school)).getText().toString());
    }
}
