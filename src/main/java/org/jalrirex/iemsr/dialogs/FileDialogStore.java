package org.jalrirex.iemsr.dialogs;

import java.io.File;

/**
 * Small helper class holding the file name and filter path used by file dialogs.
 * 
 */
public class FileDialogStore
{
/**
 * All three stay null if the default constructor finds no user.dir. getFileName then returns null.
 */
private String fileName = null;
private String filterPath = null;
private File file = null;

    /**
     * Default class constructor. Uses the current working directory as the filter path.
     */
	public FileDialogStore()
    {
        String dir = System.getProperty("user.dir");
        if (dir != null)
        {
        	filterPath = dir;
 			fileName = "";
 			file = new File(filterPath, fileName);
        }
    }

    /**
     * Class constructor. Class parses from File object both file name and it's path.
     *
     * @param file File object to take the name and path from.
     */
    public FileDialogStore(File file)
    {
		this.file = file;
		// filterPath is the file's directory. For example, "docs/a.xml" with user.dir /home/u
		// gives "/home/u/docs" and name "a.xml".
		filterPath = this.file.getAbsoluteFile().getParent();
 		fileName = this.file.getName();
  	
    }

    /**
     * Class constructor. Class parses from String file path and name.
     *
     * @param path String representation of file path and name.
     */
    public FileDialogStore(String path)
    {
		// A null path throws NullPointerException from the File constructor.
		file = new File(path);
        filterPath = file.getAbsoluteFile().getParent();
 		fileName = file.getName();

    }

    /**
     * Returns the name of the file.
     *
     * @return Name of the file, or null if no file is set.
     */
    public String getFileName()
    {
        if (file == null)
        {
            return null;
        }
        return fileName;
 	}

    /**
     * Set the name of the file. An empty name is ignored.
     *
     * @param fileName Name of the file.
     */
	public void setFileName(String fileName)
    {
        // A null name throws NullPointerException. An empty name keeps the previous name and file.
        if (fileName.equals(""))
        {
            return;
        }

		this.fileName = fileName;
		// If filterPath is null, File(null, name) resolves against the working directory, as
		// File(name) would.
		file = new File(filterPath, this.fileName);
    }

    /**
     * Set the path to the file. An empty path clears it.
     *
     * @param filterPath Path to the file.
     */
	public void setFilterPath(String filterPath)
    {
        // A null filterPath throws NullPointerException. Clearing the path leaves file pointing at
        // its old location until setFileName rebuilds it.
        if (filterPath.equals(""))
        {
            this.filterPath  = null;
        }
        else
        {
            // Relative paths are resolved against user.dir, so "out" under /home/u becomes
            // "/home/u/out".
            this.filterPath  = (new File(filterPath)).getAbsolutePath();
            // fileName must be non-null here, or File(parent, null) throws NullPointerException.
            file = new File(this.filterPath, fileName);
        }
    }

    /**
     * Returns path to the file.
     *
     * @return Path to the file.
     */
	public String getFilterPath()
    {
		return  filterPath;
	}
}
