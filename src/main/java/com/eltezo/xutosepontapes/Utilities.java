package com.eltezo.xutosepontapes;

public class Utilities {
	
	/**
	 * Function to convert milliseconds time to Timer Format
	 * Hours:Minutes:Seconds
	 * */
	public String milliSecondsToTimer(long milliseconds) {
		String finalTimerString = "";
		String secondsString = "";
 
		// Convert total duration into time
		int hours = (int) (milliseconds / (1000*60*60));
		// Minutes within the current hour; 3,725,000 ms gives 1 hour, 2 minutes, 5 seconds, shown
		// as "1:02:05": after hours the minutes are padded to two digits.
		int minutes = (int) (milliseconds % (1000*60*60)) / (1000*60);
		int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
		// Add hours if there
		if(hours > 0){
			finalTimerString = hours + (minutes < 10 ? ":0" : ":");
		}
 
		// Prepending 0 to seconds if it is one digit
		if(seconds < 10){ 
			secondsString = "0" + seconds;
		}else{
			secondsString = "" + seconds;}
 
		finalTimerString = finalTimerString + minutes + ":" + secondsString;
 
		// return timer string
		return finalTimerString;
	}
	
	/**
	 * Função que converte milliseconds em percentagem
	 * */
	public int getProgressPercentage(long currentDuration, long totalDuration){
		Double percentage = (double) 0;
  
		// Both values are cut to whole seconds first; 90,500 of 181,000 ms gives 90/181, or 49.7%,
		// returned as 49.
		long currentSeconds = (int) (currentDuration / 1000);
		long totalSeconds = (int) (totalDuration / 1000);
  
		// calcular percentage
		percentage =(((double)currentSeconds)/totalSeconds)*100;

		// return percentage
		return percentage.intValue();
	}
	
	/**
	 * Função usada para "retroceder"/"avançar" na barra do tempo da música
	 * @param progress - percentagem da música à qual pretendemos "retroceder"/"avançar"
	 * @param totalDuration - duração total da música em milissegundos
	 * returns current duration in milliseconds
	 * */
	public int progressToTimer(int progress, int totalDuration) {
		int currentDuration = 0;
		// Cut to whole seconds before scaling, so the result is a multiple of 1000; progress 50 of
		// 181,500 ms gives 90 s, returned as 90,000.
		totalDuration = totalDuration / 1000;
		currentDuration = (int) ((((double)progress) / 100) * totalDuration);

		// return current duration in milliseconds
		return currentDuration * 1000;
	}

}
