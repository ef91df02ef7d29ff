-- Part of the XMPP stand-in (stubs/prosody), loaded on the component broadcast.<domain>: the group
-- send of a teacher (the app's MessageManager.sendBroadcastMessage). A teacher's message to
-- <class name>@broadcast.<domain> goes, as a chat message from the teacher, to the students of that
-- class (the class and student lines of galrifen_accounts) and to the parents who bound one of them
-- (the galrifen module's store). Anyone else, or an unknown class, gets an error.
local st = require "util.stanza";
local jid = require "util.jid";
local storagemanager = require "core.storagemanager";

local domain = module.host:gsub("^broadcast%.", "");

local read_rows = module:require "galrifen_rows";

local teachers, class_ids, students_of = {}, {}, {};
for _, row in ipairs(read_rows(module:get_option_string("galrifen_data"))) do
	if row[1] == "usertype" and row[3] == "teacher" then teachers[row[2]] = true; end
end
local accounts = read_rows(module:get_option_string("galrifen_accounts"));
for _, row in ipairs(accounts) do
	if row[1] == "class" then class_ids[row[4]] = row[2]; students_of[row[2]] = {}; end
end
for _, row in ipairs(accounts) do
	if row[1] == "student" and students_of[row[3]] then table.insert(students_of[row[3]], row[2]); end
end

local function members(class_name)
	local students = students_of[class_ids[class_name] or ""];
	if not students then return nil; end
	local list, in_class = {}, {};
	for _, student in ipairs(students) do list[#list + 1] = student; in_class[student] = true; end
	local bound_children = storagemanager.open(domain, "galrifen_children");
	for parent in bound_children:users() do
		for child in pairs(bound_children:get(parent) or {}) do
			if in_class[child] then list[#list + 1] = parent; break; end
		end
	end
	return list;
end

module:hook("message/bare", function (event)
	local origin, stanza = event.origin, event.stanza;
	local sender = jid.bare(stanza.attr.from);
	local node, host = jid.split(sender);
	local list = members(jid.split(stanza.attr.to));
	if host ~= domain or not teachers[node] or not list then
		origin.send(st.error_reply(stanza, "auth", "forbidden", "not a class this sender can send to"));
		return true;
	end
	local body = stanza:get_child_text("body");
	if body then
		for _, member in ipairs(list) do
			module:send(st.message({ from = sender, to = member .. "@" .. domain, type = "chat",
				id = stanza.attr.id }):text_tag("body", body));
		end
	end
	return true;
end);
