/*
 * Displays the tidal data passed in as the serializable "tidalBean" extra on a TidalView in a
 * transparent layout, with a back icon handled by TidaBackClickListener.
 */
package com.weather.spt.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import co.xmjfryuk.tf2yfkyf3g.R;

import com.weather.spt.bean.TidalBean;
import com.weather.spt.view.TidalView;

public class TidaDialogActivity extends AppCompatActivity {
	private TidalView tidalView;
	private ImageView backButton;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transparent_activity);
		tidalView = (TidalView) findViewById(R.id.tidal_content_view);
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(new TidaBackClickListener(this));
		// When the extra is absent, the cast yields null and TidalView receives null.
		TidalBean tidalBean = (TidalBean) getIntent().getSerializableExtra("tidalBean");
		tidalView.setTidalBean(tidalBean);
	}
}
