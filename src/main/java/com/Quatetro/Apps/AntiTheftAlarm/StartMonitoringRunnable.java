package com.Quatetro.Apps.AntiTheftAlarm;

/**
 * 
 * Starts shake monitoring and then checks whether the service is running.
 * 
 */
final class StartMonitoringRunnable implements Runnable {
	
	final MonitorController controller;
	
	/**
	 * Constructor
	 * @param controller - The controller holding the service helper.
	 */
	StartMonitoringRunnable(MonitorController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void run() {
		// The running check after starting returns a result that is thrown away.
		controller.monitor.startMonitoring();
		controller.monitor.isServiceRunning();
	}
	
}
