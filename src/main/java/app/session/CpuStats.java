package app.session;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads CPU statistics from /proc and sysfs. Usage is the busy share of each core since the
 * previous reading (since boot for the first one), from 0 to 1.
 */
class CpuStats
{
	private static CpuStats instance = null;

	private long[] lastTotal = null;
	private long[] lastIdle = null;

	private CpuStats()
	{
	}

	public static synchronized CpuStats getInstance()
	{
		if (instance == null)
		{
			instance = new CpuStats();
		}
		return instance;
	}

	/**
	 * One value per core, or null when /proc/stat cannot be read.
	 */
	public synchronized float[] getCpuUsage()
	{
		List<long[]> cores = new ArrayList<>();
		BufferedReader reader = null;
		try
		{
			reader = new BufferedReader(new FileReader("/proc/stat"));
			String line;
			while ((line = reader.readLine()) != null)
			{
				// "cpuN user nice system idle iowait irq softirq ..." - the summary line "cpu " is
				// skipped
				if (!line.startsWith("cpu") || line.startsWith("cpu "))
				{
					continue;
				}
				String[] parts = line.trim().split("\\s+");
				long total = 0;
				for (int i = 1; i < parts.length; i++)
				{
					total += Long.parseLong(parts[i]);
				}
				long idle = Long.parseLong(parts[4]) + (parts.length > 5 ? Long.parseLong(parts[5]) : 0);
				cores.add(new long[] { total, idle });
			}
		}
		catch (IOException | RuntimeException e)
		{
			return null;
		}
		finally
		{
			if (reader != null)
			{
				try
				{
					reader.close();
				}
				catch (IOException e)
				{
				}
			}
		}

		if (cores.isEmpty())
		{
			return null;
		}

		float[] usage = new float[cores.size()];
		long[] total = new long[cores.size()];
		long[] idle = new long[cores.size()];
		for (int i = 0; i < usage.length; i++)
		{
			total[i] = cores.get(i)[0];
			idle[i] = cores.get(i)[1];
			long dTotal = total[i];
			long dIdle = idle[i];
			if (lastTotal != null && lastTotal.length == usage.length)
			{
				dTotal -= lastTotal[i];
				dIdle -= lastIdle[i];
			}
			usage[i] = dTotal > 0 ? (float) (dTotal - dIdle) / dTotal : 0f;
		}
		lastTotal = total;
		lastIdle = idle;
		return usage;
	}

	/**
	 * The current frequency of each core in kHz (0 for a core that reports none), or null when no
	 * core reports one.
	 */
	public int[] getCpuFrequencies()
	{
		int count = Runtime.getRuntime().availableProcessors();
		int[] frequencies = new int[count];
		boolean found = false;
		for (int i = 0; i < count; i++)
		{
			BufferedReader reader = null;
			try
			{
				reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu" + i + "/cpufreq/scaling_cur_freq"));
				String line = reader.readLine();
				if (line != null)
				{
					frequencies[i] = Integer.parseInt(line.trim());
					found = true;
				}
			}
			catch (IOException | RuntimeException e)
			{
				frequencies[i] = 0;
			}
			finally
			{
				if (reader != null)
				{
					try
					{
						reader.close();
					}
					catch (IOException e)
					{
					}
				}
			}
		}
		return found ? frequencies : null;
	}
}
