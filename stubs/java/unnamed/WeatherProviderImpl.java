package unnamed;

import android.location.Location;

import com.oblatia.weather.WeatherForecastInfo;

/**
 * Stand-in for the second weather service that AccuWeatherProvider takes extra weather data from.
 * That service cannot be had: this provider has no server and answers as one that is out of
 * reach, with nothing (null) to every request.
 */
public final class WeatherProviderImpl extends WeatherProvider {
	@Override
	protected void init() {
	}

	public Weather getWeather(Location location) {
		return null;
	}

	@Override
	public Weather getCurrentWeather(Location location) {
		return getWeather(location);
	}

	@Override
	public Place findPlace(Location location) {
		return null;
	}

	@Override
	public Place[] searchPlaces(String query) {
		return null;
	}

	@Override
	public Location resolveLocation(Place place) {
		return null;
	}

	@Override
	public WeatherForecastInfo[] getSupportedSources(Location location) {
		return null;
	}

	@Override
	public String getProviderCode() {
		return "ext";
	}
}
