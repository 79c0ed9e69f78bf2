package com.melrafen.pvpbattle;

public class LangConfig extends CustomConfig {
	public LangConfig(Main main) {
		super(main, "lang.yml");
	}

	//Message with its & colours translated
	public String msg(String key) {
		return main.color(getCustomConfig().getString(key));
	}
}
