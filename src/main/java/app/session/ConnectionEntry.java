/*
 * Converts a connection history record between an object and one semicolon-separated line: type
 * code, id, connection type name, start date, end date, state name, then fields that depend on the
 * code. Code 1 adds a password, code 2 adds a port and an optional extra, and code 3 adds a
 * password, a port and an optional extra. The constructor parses such a line and toString writes
 * one back.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

import java.util.Date;

@Deprecated
class ConnectionEntry {
	
	ConnectionEntry(String str)
	{
		if (str.length() == 0)
		{
			Logging.error("ConnectionEntry", "empty string in constructor");
		}
		else
		{
			String[] fields = str.split(";");
			
			try
			{
				// Only lines with one to nine fields are parsed; any other length leaves every
				// field at its default.
				if (fields.length > 0 && fields.length < 10)
				{
					int iType = 0;
					
					try
					{
						iType = Integer.valueOf(fields[0]);
						id = Long.valueOf(fields[1]);
					}
					catch (NumberFormatException e)
					{
						Logging.error("ConnectionEntry", "NumberFormatException in creation: " + e.getMessage() + " " + str);
					}

					// A name that matches no constant keeps the Unknown default.
					for (ConnectionType ct : ConnectionType.values())
					{
						if (fields[2].equals(ct.name()))
						{
							type = ct;
							break;
						}
					}

					startDate = new Date(fields[3]);
					endDate = new Date(fields[4]);
					
					for (ConnectionState state : ConnectionState.values())
					{
						if (fields[5].equals(state.name()))
						{
							this.state = state;
							break;
						}
					}

					switch(iType)
					{
					// A line too short for its code throws ArrayIndexOutOfBoundsException, which
					// is caught below; fields assigned before that point keep their values.
					case 3:
						password = fields[6];
						usesPort = true;
						port = Integer.valueOf(fields[7]);

						if (fields.length == 9)
						{
							extra = fields[8];
						}

						break;
					case 2:
						usesPort = true;
						port = Integer.valueOf(fields[6]);

						if (fields.length == 8)
						{
							extra = fields[7];
						}

						break;
					case 1:
						password = fields[6];
                        break;
					}
				}
			}
			catch (NumberFormatException e)
			{
				Logging.error("ConnectionEntry", "caught NumberFormatException when parsing string: " + e.getMessage());
				e.printStackTrace();
			}
			catch (ArrayIndexOutOfBoundsException aioe)
			{
				Logging.error("ConnectionEntry", "caught ArrayIndexOutOfBoundsException when parsing string: " + aioe.getMessage());
				aioe.printStackTrace();
			}
        }
	}

	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		boolean rememberPW = AppPreferences.getInstance().getBoolean("REMEMBER_HISTORY_PASSWORD", false);
		// The code is 1 when a password is stored and remembering is enabled, otherwise 0; having
		// a port turns 1 into 3 and 0 into 2. For example, a remembered "pw" with port 80 and id
		// 42 gives "3;42;<type>;<start>;<end>;<state>;pw;80;<extra>".
		int iType = ((rememberPW && password != null && password.length() > 0) ? 1 : 0);

		if (usesPort)
			iType = (iType == 1) ? 3 : 2;

		try
		{
			sb.append(String.valueOf(iType));
		}
		catch (NumberFormatException e)
		{
			Logging.error("ConnectionEntry", "NumberFormatException in toString(type): " + e.getMessage());
			sb.append(String.valueOf(0));
		}
		sb.append(';');

		try
		{
			sb.append(String.valueOf(id));
		}
		catch (NumberFormatException e)
		{
			Logging.error("ConnectionEntry", "NumberFormatException in toString(id): " + e.getMessage());
			sb.append(String.valueOf(0));
		}
		sb.append(';');
		sb.append(type.name());
		sb.append(';');
		
		// Dates are written with toGMTString, a form that the constructor's Date(String) parses; a
		// missing date is written as the epoch.
		if (startDate != null)
			sb.append(startDate.toGMTString());
		else
		{
			Logging.error("ConnectionEntry", "toString: start time is null");
			sb.append(new Date(0L).toGMTString());
		}
		sb.append(';');
		
		if (endDate != null)
			sb.append(endDate.toGMTString());
		else
		{
			Logging.error("ConnectionEntry", "toString: end time is null");
			sb.append(new Date(0L).toGMTString());
		}
		sb.append(';');
		sb.append(state.name());
		sb.append(';');
		
		if (rememberPW && (iType == 1 || iType == 3))
		{
			sb.append(password);
			// password and port are separate fields
			if (iType == 3)
				sb.append(';');
		}
		
		if (usesPort)
		{
			try
			{
				sb.append(String.valueOf(port));
			}
			catch (NumberFormatException e)
			{
				Logging.error("ConnectionEntry", "NumberFormatException in toString(id): " + e.getMessage());
				sb.append(String.valueOf(0));
			}
			sb.append(';');
			sb.append(extra);
		}
		
		return sb.toString();
	}
	
	public Date getStartDate()
	{
		return startDate;
	}
	
	public String getLabel()
	{
		return label;
	}
	
	public Date getEndDate()
	{
		return endDate;
	}
	
	public String getPassword()
	{
		return password;
	}
	
	public boolean hasPort()
	{
		return usesPort;
	}
	
	public int getPort()
	{
		return port;
	}
	
	public String getExtra()
	{
		return extra;
	}
	
	public long getId()
	{
		return id;
	}	
	
	public ConnectionType getType()
	{
		return type;
	}
	
	public ConnectionState getState()
	{
		return state;
	}

	private String label = "";
	private long id = 0;
	private ConnectionType type = ConnectionType.Unknown;
	private Date startDate = null;
	private Date endDate = null;
	private ConnectionState state = ConnectionState.Unknown;
	private String password = null;
	private boolean usesPort = false;
	private int port = 0;
	private String extra = null;
}
