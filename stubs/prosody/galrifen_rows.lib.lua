-- Part of the XMPP stand-in (stubs/prosody): reads the tab-separated data file named by galrifen_data
-- (blank lines and lines starting with # left out) into rows of fields. The galrifen modules load it
-- with module:require "galrifen_rows", so it runs in the loading module's environment.
return function (path)
	local rows = {};
	local file = path and io.open(path);
	if not file then
		module:log("warn", "no data file %s", tostring(path));
		return rows;
	end
	for line in file:lines() do
		if line ~= "" and line:sub(1, 1) ~= "#" then
			local row = {};
			for field in (line .. "\t"):gmatch("([^\t]*)\t") do row[#row + 1] = field; end
			rows[#rows + 1] = row;
		end
	end
	file:close();
	return rows;
end
