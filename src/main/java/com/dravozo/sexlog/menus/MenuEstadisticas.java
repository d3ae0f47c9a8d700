/*
 * Activity that shows three statistics from the local SQLite log: each partner's share of entries,
 * the picture of the most used posture, and how entries split across the days of the week.
 * onCreate inflates the layout first and then fills it in three steps, each querying
 * ConsultasSQLite and writing into views found by id. Both percentage steps share one formatter.
 * onResume and onPause report the session to Umeng analytics as a pair.
 */
package com.dravozo.sexlog.menus;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravozo.sexlog.R;
import com.dravozo.sexlog.utils.ConsultasSQLite;
import com.dravozo.sexlog.utils.dtos.SexLogDto;
import com.dravozo.sexlog.utils.dtos.WithWhoDto;
import com.dravozo.sexlog.utils.dtos.WithWhoNameStadisticDto;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MenuEstadisticas extends Activity {

	/**
	 * Formats percentages with at least one integer digit and exactly two decimals, e.g. 37.5
	 * becomes "37.50" and 0.5 becomes "0.50".
	 */
	NumberFormat formatoPorcentaje = new DecimalFormat("#0.00");

	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below so Umeng can track how long the screen is shown.
		MobclickAgent.onResume(this);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before the three fill steps, since each looks up its views with
		// findViewById.
		setContentView(R.layout.menu_estadisticas);
		getWithWhoStatics();
		getPrincipalPostura();
		getStadisticsByDay();
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Builds one name and percentage pair per partner, sorts them from highest to lowest, and
	 * writes the top ones into the withWho text views.
	 */
	private void getWithWhoStatics() {

		List<WithWhoDto> listWithWhoDtos = ConsultasSQLite.getAllWithWho(this);
		List<WithWhoNameStadisticDto> listWithWhoNameStadisticDto = new ArrayList<WithWhoNameStadisticDto>();

		// Total number of log entries, held as a float so the later division keeps fractions.
		float sizeSexLog = ConsultasSQLite.getSizeSexLog(this);

		// Guards the division: with no entries every count is 0, so each partner shows 0.00%
		// instead of NaN.
		if (sizeSexLog == 0.0f) {
			sizeSexLog = 1.0f;
		}

		for (WithWhoDto with : listWithWhoDtos) {
			int sizeById = ConsultasSQLite
					.getCountSexLogDtoByIdWithWho(this, with.getId());

			// E.g. 3 entries with this partner out of 8 gives 300 / 8 = 37.5.
			float porcentaje = (sizeById * 100.0f) / sizeSexLog;

			listWithWhoNameStadisticDto.add(new WithWhoNameStadisticDto(with
					.getName(), porcentaje));

		}

		// Orders by percentage ascending; wrapping it in reverseOrder gives descending order, so
		// index 0 holds the largest share.
		Comparator<WithWhoNameStadisticDto> compartorPorcentaje = new Comparator<WithWhoNameStadisticDto>() {
			@Override
			public int compare(WithWhoNameStadisticDto arg0,
					WithWhoNameStadisticDto arg1) {
				return arg0.getPorcentaje().compareTo(arg1.getPorcentaje());
			}
		};

		Collections.sort(listWithWhoNameStadisticDto, Collections
				.reverseOrder(compartorPorcentaje));

		// The list size picks how many of the five slots, withWho0 to withWho4, get text; with
		// zero partners every slot keeps its layout text.
		switch (listWithWhoNameStadisticDto.size()) {
		case 0: {

			break;
		}
		case 1: {

			((TextView) findViewById(R.id.withWho0))
					.setText(listWithWhoNameStadisticDto.get(0).getName()
							+ ": "
							+ formatoPorcentaje
									.format(listWithWhoNameStadisticDto.get(0)
											.getPorcentaje()) + "%");
			break;
		}
		case 2: {

			((TextView) findViewById(R.id.withWho0))
					.setText(listWithWhoNameStadisticDto.get(0).getName()
							+ ": "
							+ formatoPorcentaje
									.format(listWithWhoNameStadisticDto.get(0)
											.getPorcentaje()) + "%");
			((TextView) findViewById(R.id.withWho1))
					.setText(listWithWhoNameStadisticDto.get(1).getName()
							+ ": "
							+ formatoPorcentaje
									.format(listWithWhoNameStadisticDto.get(1)
											.getPorcentaje()) + "%");
			break;
		}
		case 3: {

			((TextView) findViewById(R.id.withWho0))
					.setText(listWithWhoNameStadisticDto.get(0).getName()
							+ ": "
							+ formatoPorcentaje
									.format(listWithWhoNameStadisticDto.get(0)
											.getPorcentaje()) + "%");
			((TextView) findViewById(R.id.withWho1))
					.setText(listWithWhoNameStadisticDto.get(1).getName()
							+ ": "
							+ formatoPorcentaje
									.format(listWithWhoNameStadisticDto.get(1)
											.getPorcentaje()) + "%");

			((TextView) findViewById(R.id.withWho2))
					.setText(listWithWhoNameStadisticDto.get(2).getName()
							+ ": "
							+ formatoPorcentaje
									.format(listWithWhoNameStadisticDto.get(2)
											.getPorcentaje()) + "%");
			break;
		}
		case 4: {

			((TextView) findViewById(R.id.withWho0))
					.setText(listWithWhoNameStadisticDto.get(0).getName()
							+ ": "
							+ formatoPorcentaje
									.format(listWithWhoNameStadisticDto.get(0)
											.getPorcentaje()) + "%");
			((TextView) findViewById(R.id.withWho1))
					.setText(listWithWhoNameStadisticDto.get(1).getName()
							+ ": "
							+ formatoPorcentaje
									.format(listWithWhoNameStadisticDto.get(1)
											.getPorcentaje()) + "%");

			((TextView) findViewById(R.id.withWho2))
					.setText(listWithWhoNameStadisticDto.get(2).getName()
							+ ": "
							+ formatoPorcentaje
									.format(listWithWhoNameStadisticDto.get(2)
											.getPorcentaje()) + "%");

			((TextView) findViewById(R.id.withWho3))
					.setText(listWithWhoNameStadisticDto.get(3).getName()
							+ ": "
							+ formatoPorcentaje
									.format(listWithWhoNameStadisticDto.get(3)
											.getPorcentaje()) + "%");
			break;
		}
		// Five or more partners: only the five largest shares are shown and the rest are dropped.
		default: {

			((TextView) findViewById(R.id.withWho0))
			.setText(listWithWhoNameStadisticDto.get(0).getName()
					+ ": "
					+ formatoPorcentaje
							.format(listWithWhoNameStadisticDto.get(0)
									.getPorcentaje()) + "%");
			((TextView) findViewById(R.id.withWho1))
					.setText(listWithWhoNameStadisticDto.get(1).getName()
							+ ": "
							+ formatoPorcentaje
									.format(listWithWhoNameStadisticDto.get(1)
											.getPorcentaje()) + "%");

			((TextView) findViewById(R.id.withWho2))
					.setText(listWithWhoNameStadisticDto.get(2).getName()
							+ ": "
							+ formatoPorcentaje
									.format(listWithWhoNameStadisticDto.get(2)
											.getPorcentaje()) + "%");

			((TextView) findViewById(R.id.withWho3))
					.setText(listWithWhoNameStadisticDto.get(3).getName()
							+ ": "
							+ formatoPorcentaje
									.format(listWithWhoNameStadisticDto.get(3)
											.getPorcentaje()) + "%");

			((TextView) findViewById(R.id.withWho4))
					.setText(listWithWhoNameStadisticDto.get(4).getName()
							+ ": "
							+ formatoPorcentaje
									.format(listWithWhoNameStadisticDto.get(4)
											.getPorcentaje()) + "%");
			break;
		}

		}

	}

	/**
	 * Shows the posture id returned by getPrincipalPostura as a drawable looked up by name at
	 * runtime rather than by a compile-time resource id.
	 */
	private void getPrincipalPostura() {

		int idPostura = ConsultasSQLite.getPrincipalPostura(this);

		ImageView image = (ImageView) findViewById(R.id.show_postura);
		
		String strPostura;
		
		// Ids below 10 are zero-padded to two digits, so 7 becomes "a07" while 12 becomes "a12",
		// matching drawables named with the letter a plus two digits.
		if (idPostura < 10) {
			strPostura = "a0"+idPostura;
		}else{
			strPostura = "a"+idPostura;
		}

		// The name is resolved in the package "com.dravozo.sexlog"; getIdentifier returns 0 when
		// no drawable has that name.
		int resID = getResources().getIdentifier(strPostura,
				"drawable", "com.dravozo.sexlog");

		image.setImageResource(resID);
		
	}
	
	/**
	 * Counts log entries per weekday and shows each day's share of the total as a percentage.
	 */
	private void getStadisticsByDay(){
		
		List<SexLogDto> listSexLog = ConsultasSQLite.getAllSexLog(this);
		
		float monday = 0.0f;
		float tuesday = 0.0f;
		float wednesday = 0.0f;
		float thursday = 0.0f;
		float friday = 0.0f;
		float saturday = 0.0f;
		float sunday = 0.0f;
		
		for (SexLogDto sexLogDto : listSexLog) {
			
			// A fresh Calendar in the device's default time zone is used for each entry, so which
			// weekday an entry falls on depends on that zone.
			Calendar calendar = Calendar.getInstance();
			
			// getDate() is read as epoch milliseconds for the Date constructor.
			calendar.setTime(new Date(sexLogDto.getDate()));
			
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which is why case 1 counts
			// Sunday.
			int dia = calendar.get(Calendar.DAY_OF_WEEK);
			
			switch (dia) {
			case 1:
				sunday++;
				break;
			case 2:
				monday++;
				break;
			case 3:
				tuesday++;
				break;
			case 4:
				wednesday++;
				break;
			case 5:
				thursday++;
				break;
			case 6:
				friday++;
				break;
			case 7:
				saturday++;
				break;
			default:
				break;
			}
			
		}
		
		// The counters are floats so each day's share below is computed without integer division.
		float total = monday + tuesday + wednesday + thursday + friday + saturday + sunday;
		
		// Same zero guard as for partners: with no entries every day shows 0.00%.
		if (total == 0.0f) {
			total = 1.0f;
		}
		
		((TextView) findViewById(R.id.monday)).setText(getResources().getText(R.string.monday) + ": "
				+formatoPorcentaje.format((monday*100)/total) + "%");
		
		((TextView) findViewById(R.id.tuesday)).setText(getResources().getText(R.string.tuesday) + ": "
				+formatoPorcentaje.format((tuesday*100)/total) + "%");
		
		((TextView) findViewById(R.id.wednesday)).setText(getResources().getText(R.string.wednesday) + ": "
				+formatoPorcentaje.format((wednesday*100)/total) + "%");
		
		((TextView) findViewById(R.id.thursday)).setText(getResources().getText(R.string.thursday) + ": "
				+formatoPorcentaje.format((thursday*100)/total) + "%");
		
		((TextView) findViewById(R.id.friday)).setText(getResources().getText(R.string.friday) + ": "
				+formatoPorcentaje.format((friday*100)/total) + "%");
		
		((TextView) findViewById(R.id.saturday)).setText(getResources().getText(R.string.saturday) + ": "
				+formatoPorcentaje.format((saturday*100)/total) + "%");
		
		((TextView) findViewById(R.id.sunday)).setText(getResources().getText(R.string.sunday) + ": "
				+formatoPorcentaje.format((sunday*100)/total) + "%");
		
	}

}
